// Firm face contour: inside the contour mask (maskTexture, red) the image (inputImageTexture) is
// blended with the reshaped, finer image (fineTexture) by strength.
precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D maskTexture;
uniform sampler2D fineTexture;
uniform float strength;

void main() {
    vec4 image = texture2D(inputImageTexture, textureCoordinate);
    vec4 fine = texture2D(fineTexture, textureCoordinate);
    float mask = texture2D(maskTexture, textureCoordinate).r;
    gl_FragColor = mix(image, fine, clamp(mask * strength, 0.0, 1.0));
}
