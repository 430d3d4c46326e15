// Even skin tone, step 1: where the pixel looks like skin, the image (sTexture) takes the guided
// smoothed tone (u_Texture1). The output's alpha holds the skin likelihood for the blend pass.
precision mediump float;
uniform sampler2D sTexture;
uniform sampler2D u_Texture1;
varying vec2 vTexCoord;

float skinLikelihood(vec3 rgb) {
    // skin sits in a band of Cb/Cr chroma
    float cb = -0.1687 * rgb.r - 0.3313 * rgb.g + 0.5 * rgb.b;
    float cr = 0.5 * rgb.r - 0.4187 * rgb.g - 0.0813 * rgb.b;
    float d = length((vec2(cb, cr) - vec2(-0.07, 0.1)) / vec2(0.08, 0.07));
    return clamp(1.5 - d, 0.0, 1.0);
}

void main() {
    vec4 image = texture2D(sTexture, vTexCoord);
    vec3 smoothed = texture2D(u_Texture1, vTexCoord).rgb;
    float skin = skinLikelihood(image.rgb);
    gl_FragColor = vec4(mix(image.rgb, smoothed, skin), skin);
}
