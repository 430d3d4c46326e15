// Spot retouch: the image (sTexture) takes the low frequencies of the spot-free image
// (u_Texture2, blurred) in place of its own (u_Texture1, blurred), so the spots go and the skin
// detail stays.
precision mediump float;
uniform sampler2D sTexture;
uniform sampler2D u_Texture1;
uniform sampler2D u_Texture2;
varying vec2 vTexCoord;

void main() {
    vec4 image = texture2D(sTexture, vTexCoord);
    vec3 base = texture2D(u_Texture1, vTexCoord).rgb;
    vec3 fixedBase = texture2D(u_Texture2, vTexCoord).rgb;
    gl_FragColor = vec4(clamp(image.rgb + fixedBase - base, 0.0, 1.0), image.a);
}
