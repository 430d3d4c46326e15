// Gaussian blur pass: the nine taps weighted by a Gaussian kernel.
uniform sampler2D inputImageTexture;
varying highp vec2 blurCoordinates[9];

void main() {
    lowp vec4 sum = texture2D(inputImageTexture, blurCoordinates[4]) * 0.20236;
    sum += texture2D(inputImageTexture, blurCoordinates[3]) * 0.17971;
    sum += texture2D(inputImageTexture, blurCoordinates[5]) * 0.17971;
    sum += texture2D(inputImageTexture, blurCoordinates[2]) * 0.12586;
    sum += texture2D(inputImageTexture, blurCoordinates[6]) * 0.12586;
    sum += texture2D(inputImageTexture, blurCoordinates[1]) * 0.06947;
    sum += texture2D(inputImageTexture, blurCoordinates[7]) * 0.06947;
    sum += texture2D(inputImageTexture, blurCoordinates[0]) * 0.02378;
    sum += texture2D(inputImageTexture, blurCoordinates[8]) * 0.02378;
    gl_FragColor = sum;
}
