// Structure, step 2: adds the local detail (inputImageTexture2, stored around 0.5) back to the
// image scaled by intensity (-1.5 to 1.5): positive values bring out texture, negative soften it.
varying highp vec2 textureCoordinate;
varying highp vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform lowp float intensity;

void main() {
    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);
    lowp vec3 detail = texture2D(inputImageTexture2, textureCoordinate2).rgb - vec3(0.5);
    gl_FragColor = vec4(clamp(color.rgb + detail * intensity, 0.0, 1.0), color.a);
}
