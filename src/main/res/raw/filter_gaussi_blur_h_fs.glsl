// Gaussian blur, horizontal pass: nine taps spaced stride pixels apart (iResolution is the image size
// in pixels), weighted by a Gaussian kernel.
precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float stride;
uniform vec2 iResolution;

void main() {
    vec2 step = vec2(stride / iResolution.x, 0.0);
    float weights[5];
    weights[0] = 0.20236;
    weights[1] = 0.17971;
    weights[2] = 0.12586;
    weights[3] = 0.06947;
    weights[4] = 0.02378;
    vec4 sum = texture2D(inputImageTexture, textureCoordinate) * weights[0];
    for (int i = 1; i < 5; i++) {
        sum += texture2D(inputImageTexture, clamp(textureCoordinate + step * float(i), 0.0, 1.0)) * weights[i];
        sum += texture2D(inputImageTexture, clamp(textureCoordinate - step * float(i), 0.0, 1.0)) * weights[i];
    }
    gl_FragColor = sum;
}
