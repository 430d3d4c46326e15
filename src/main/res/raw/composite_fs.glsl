// Mask composite: the image (inputImageTexture) keeps only what the mask (inputImageTexture2,
// red channel) covers; the result is premultiplied for the blended draw.
precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;

void main() {
    vec4 image = texture2D(inputImageTexture, textureCoordinate);
    float mask = texture2D(inputImageTexture2, textureCoordinate2).r;
    float alpha = image.a * mask;
    gl_FragColor = vec4(image.rgb * alpha, alpha);
}
