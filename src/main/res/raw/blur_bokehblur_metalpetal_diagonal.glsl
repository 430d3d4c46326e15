// Bokeh blur, pass 2: blurs the vertical pass down-left (at 30 degrees below the horizontal) and
// adds the vertical pass blurred down-right; the two make the rhombus half of the hexagon.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec2 texelSize;
uniform float radius;

const int SAMPLES = 16;

void main() {
    vec2 left = vec2(-0.866, -0.5) * texelSize * radius / float(SAMPLES);
    vec2 right = vec2(0.866, -0.5) * texelSize * radius / float(SAMPLES);
    vec4 sumLeft = vec4(0.0);
    vec4 sumRight = vec4(0.0);
    for (int i = 0; i < SAMPLES; i++) {
        sumLeft += texture2D(inputImageTexture, clamp(textureCoordinate + left * float(i), 0.0, 1.0));
        sumRight += texture2D(inputImageTexture, clamp(textureCoordinate + right * float(i), 0.0, 1.0));
    }
    gl_FragColor = (sumLeft + sumRight) / float(2 * SAMPLES);
}
