// Guided filter, output: q = mean(a) * I + mean(b), with sTexture = I, u_Texture1 = mean(a) and
// u_Texture2 = mean(b). Edges keep their detail while flat areas are smoothed.
precision mediump float;
uniform sampler2D sTexture;
uniform sampler2D u_Texture1;
uniform sampler2D u_Texture2;
varying vec2 vTexCoord;

void main() {
    vec4 image = texture2D(sTexture, vTexCoord);
    vec3 meanA = texture2D(u_Texture1, vTexCoord).rgb;
    vec3 meanB = texture2D(u_Texture2, vTexCoord).rgb;
    gl_FragColor = vec4(clamp(meanA * image.rgb + meanB, 0.0, 1.0), image.a);
}
