// White balance: temperature (-0.3 to 0.3) warms the image towards orange or cools it towards
// blue; tint (-0.3 to 0.3) shifts it towards magenta or green. 0 for both leaves it unchanged.
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform lowp float temperature;
uniform lowp float tint;

void main() {
    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);
    mediump vec3 rgb = color.rgb;
    rgb += vec3(temperature, temperature * 0.3, -temperature) * 0.5;
    rgb += vec3(tint, -tint, tint) * 0.3;
    gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), color.a);
}
