// Skin smoothing: inside the skin mask (maskTexture, red) the image (inputImageTexture) moves
// towards its blurred copy (inputImageTexture2) by strength, but only where the two differ little,
// so blemishes soften while edges (eyes, lips, hair) stay sharp.
precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform sampler2D maskTexture;
uniform float strength;

void main() {
    vec4 image = texture2D(inputImageTexture, textureCoordinate);
    vec3 blurred = texture2D(inputImageTexture2, textureCoordinate).rgb;
    float mask = texture2D(maskTexture, textureCoordinate).r;
    float edge = smoothstep(0.05, 0.2, length(image.rgb - blurred));
    float amount = clamp(strength, 0.0, 1.0) * mask * (1.0 - edge);
    gl_FragColor = vec4(mix(image.rgb, blurred, amount), image.a);
}
