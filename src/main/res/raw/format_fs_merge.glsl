// Merge: blends the processed image (inputImageTexture2) over the original (inputImageTexture)
// by strength (0 keeps the original, 1 shows the processed image).
precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform float strength;

void main() {
    vec4 original = texture2D(inputImageTexture, textureCoordinate);
    vec4 processed = texture2D(inputImageTexture2, textureCoordinate);
    gl_FragColor = mix(original, processed, clamp(strength, 0.0, 1.0));
}
