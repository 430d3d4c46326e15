// Exposure: multiplies the colour by 2^exposure (exposure -1 to 1 stops). A positive gamma also
// applies a gamma curve (gamma 0, the default, leaves it out).
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform highp float exposure;
uniform highp float gamma;

void main() {
    highp vec4 color = texture2D(inputImageTexture, textureCoordinate);
    highp vec3 rgb = color.rgb * pow(2.0, exposure);
    if (gamma > 0.0) {
        rgb = pow(max(rgb, 0.0), vec3(1.0 / gamma));
    }
    gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), color.a);
}
