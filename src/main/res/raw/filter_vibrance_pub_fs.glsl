// Vibrance: the local brightness (the blurred copy, inputImageTexture2) is remapped through the
// monotone cubic tone curve with knots (xs, ys) and tangents ms (0 to 255 scale); the image is
// scaled by the curve's gain there, so dim areas come up while detail stays. intensity 0 leaves
// the image unchanged. Its vertex shader passes one coordinate, used for both inputs.
precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform float xs[7];
uniform float ys[7];
uniform float ms[7];
uniform float intensity;

float curve(float v) {
    float x = v * 255.0;
    float result = ys[6];
    for (int i = 0; i < 6; i++) {
        if (x >= xs[i] && x <= xs[i + 1]) {
            float h = max(xs[i + 1] - xs[i], 0.0001);
            float t = (x - xs[i]) / h;
            float t2 = t * t;
            float t3 = t2 * t;
            result = (2.0 * t3 - 3.0 * t2 + 1.0) * ys[i] + (t3 - 2.0 * t2 + t) * h * ms[i]
                   + (-2.0 * t3 + 3.0 * t2) * ys[i + 1] + (t3 - t2) * h * ms[i + 1];
        }
    }
    return clamp(result / 255.0, 0.0, 1.0);
}

void main() {
    vec4 color = texture2D(inputImageTexture, textureCoordinate);
    vec3 local = texture2D(inputImageTexture2, textureCoordinate).rgb;
    float luma = max(dot(local, vec3(0.299, 0.587, 0.114)), 0.004);
    float gain = curve(luma) / luma;
    vec3 toned = clamp(color.rgb * gain, 0.0, 1.0);
    gl_FragColor = vec4(mix(color.rgb, toned, clamp(abs(intensity), 0.0, 1.0)), color.a);
}
