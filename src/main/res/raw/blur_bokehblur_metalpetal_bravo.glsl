// Bokeh blur, pass 3: blurs the diagonal pass down-right and averages it with the vertical pass
// (inputImageTexture2) blurred down-left, which closes the hexagon, then undoes the highlight lift.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform vec2 texelSize;
uniform float radius;
uniform float brightness;

const int SAMPLES = 16;

void main() {
    vec2 right = vec2(0.866, -0.5) * texelSize * radius / float(SAMPLES);
    vec2 left = vec2(-0.866, -0.5) * texelSize * radius / float(SAMPLES);
    vec4 sumA = vec4(0.0);
    vec4 sumB = vec4(0.0);
    for (int i = 0; i < SAMPLES; i++) {
        sumA += texture2D(inputImageTexture, clamp(textureCoordinate + right * float(i), 0.0, 1.0));
        sumB += texture2D(inputImageTexture2, clamp(textureCoordinate + left * float(i), 0.0, 1.0));
    }
    vec4 color = (sumA + sumB) / float(2 * SAMPLES);
    gl_FragColor = vec4(clamp(color.rgb / (1.0 + brightness * 0.5), 0.0, 1.0), 1.0);
}
