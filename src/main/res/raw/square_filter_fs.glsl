// Guided filter, step 1: the square of the guide image (I * I), blurred later into mean(I * I).
precision mediump float;
uniform sampler2D sTexture;
varying vec2 vTexCoord;

void main() {
    vec4 color = texture2D(sTexture, vTexCoord);
    gl_FragColor = vec4(color.rgb * color.rgb, 1.0);
}
