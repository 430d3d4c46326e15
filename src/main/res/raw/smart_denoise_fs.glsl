// Edge-preserving denoise: each pixel becomes the weighted mean of its neighbours within
// uSigma * ukSigma pixels (uResolution is the image size in pixels); weights fall off with
// distance (sigma uSigma) and with colour difference (uThreshold), so noise is smoothed while
// edges stay sharp.
precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float uSigma;
uniform float ukSigma;
uniform float uThreshold;
uniform vec2 uResolution;

const int TAPS = 5;

void main() {
    vec4 centre = texture2D(inputImageTexture, textureCoordinate);
    float sigma = max(uSigma, 0.0001);
    float radius = sigma * ukSigma;
    vec2 texel = radius / float(TAPS) / max(uResolution, vec2(1.0));
    float threshold = max(uThreshold, 0.0001);
    vec4 sum = vec4(0.0);
    float total = 0.0;
    for (int y = -TAPS; y <= TAPS; y++) {
        for (int x = -TAPS; x <= TAPS; x++) {
            vec2 offset = vec2(float(x), float(y));
            vec2 pixels = offset * radius / float(TAPS);
            vec4 sample = texture2D(inputImageTexture, clamp(textureCoordinate + offset * texel, 0.0, 1.0));
            float spatial = exp(-dot(pixels, pixels) / (2.0 * sigma * sigma));
            vec3 diff = sample.rgb - centre.rgb;
            float range = exp(-dot(diff, diff) / (2.0 * threshold * threshold));
            float weight = spatial * range;
            sum += sample * weight;
            total += weight;
        }
    }
    gl_FragColor = sum / max(total, 0.0001);
}
