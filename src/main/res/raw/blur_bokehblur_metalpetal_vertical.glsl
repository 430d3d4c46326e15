// Bokeh blur, pass 1: a straight blur upwards over radius pixels (the first side of the
// hexagonal aperture).
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec2 texelSize;
uniform float radius;

const int SAMPLES = 16;

void main() {
    vec2 step = vec2(0.0, texelSize.y) * radius / float(SAMPLES);
    vec4 sum = vec4(0.0);
    for (int i = 0; i < SAMPLES; i++) {
        sum += texture2D(inputImageTexture, clamp(textureCoordinate + step * float(i), 0.0, 1.0));
    }
    gl_FragColor = sum / float(SAMPLES);
}
