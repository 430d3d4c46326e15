// Guided filter, step 3: b = mean(I) - a * mean(I), with sTexture = mean(I) and u_Texture1 = a.
precision mediump float;
uniform sampler2D sTexture;
uniform sampler2D u_Texture1;
varying vec2 vTexCoord;

void main() {
    vec3 meanI = texture2D(sTexture, vTexCoord).rgb;
    vec3 a = texture2D(u_Texture1, vTexCoord).rgb;
    gl_FragColor = vec4(meanI - a * meanI, 1.0);
}
