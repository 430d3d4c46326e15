// Ambiance (-0.2 to 0.2): positive values lift the shadows, pull down the highlights and add a
// little saturation, for a softer, fuller look; negative values do the opposite.
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform lowp float ambiance;

void main() {
    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);
    mediump float luma = dot(color.rgb, vec3(0.299, 0.587, 0.114));
    mediump vec3 toned = color.rgb + vec3(ambiance * (0.5 - luma) * 2.0);
    mediump float tonedLuma = dot(toned, vec3(0.299, 0.587, 0.114));
    toned = mix(vec3(tonedLuma), toned, 1.0 + ambiance);
    gl_FragColor = vec4(clamp(toned, 0.0, 1.0), color.a);
}
