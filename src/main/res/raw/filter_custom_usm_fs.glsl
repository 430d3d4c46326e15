// Unsharp mask: the image (inputImageTexture) plus its difference from the blurred copy
// (inputImageTexture2), scaled by intensity (0 to 0.8).
varying highp vec2 textureCoordinate;
varying highp vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform lowp float intensity;

void main() {
    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);
    lowp vec3 blurred = texture2D(inputImageTexture2, textureCoordinate2).rgb;
    gl_FragColor = vec4(clamp(color.rgb + (color.rgb - blurred) * intensity * 2.5, 0.0, 1.0), color.a);
}
