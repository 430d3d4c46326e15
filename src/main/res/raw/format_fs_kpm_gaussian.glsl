// Gaussian blur pass of nine taps: type 0 blurs along the width (singleStepOffsetWidth per tap),
// any other type along the height (singleStepOffsetHeight per tap).
precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform int type;
uniform float singleStepOffsetWidth;
uniform float singleStepOffsetHeight;

void main() {
    vec2 step = (type == 0) ? vec2(singleStepOffsetWidth, 0.0) : vec2(0.0, singleStepOffsetHeight);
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
