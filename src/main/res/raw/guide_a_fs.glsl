// Guided filter, step 2: a = var(I) / (var(I) + eps), with sTexture = mean(I) and
// u_Texture1 = mean(I * I).
precision mediump float;
uniform sampler2D sTexture;
uniform sampler2D u_Texture1;
uniform float eps;
varying vec2 vTexCoord;

void main() {
    vec3 meanI = texture2D(sTexture, vTexCoord).rgb;
    vec3 meanII = texture2D(u_Texture1, vTexCoord).rgb;
    vec3 variance = max(meanII - meanI * meanI, 0.0);
    gl_FragColor = vec4(variance / (variance + vec3(eps)), 1.0);
}
