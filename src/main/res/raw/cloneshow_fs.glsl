// Clone stamp preview: the cloned source (inputImageTexture2) drawn over the image
// (inputImageTexture) where the source has coverage (its alpha).
precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;

void main() {
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    vec4 clone = texture2D(inputImageTexture2, textureCoordinate2);
    gl_FragColor = vec4(mix(base.rgb, clone.rgb, clone.a), max(base.a, clone.a));
}
