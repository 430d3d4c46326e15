// Masked merge: blends the processed image (inputImageTexture2) over the original
// (inputImageTexture) where the mask (inputImageTexture3, red) allows, by strength. With protect
// set to 1 the blend may only darken, so bright details (eye whites, highlights) are kept.
precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform sampler2D inputImageTexture3;
uniform float strength;
uniform float protect;

void main() {
    vec4 original = texture2D(inputImageTexture, textureCoordinate);
    vec4 processed = texture2D(inputImageTexture2, textureCoordinate);
    float mask = texture2D(inputImageTexture3, textureCoordinate).r;
    if (protect > 0.5) {
        processed.rgb = min(processed.rgb, original.rgb);
    }
    gl_FragColor = mix(original, processed, clamp(mask * strength, 0.0, 1.0));
}
