// Matte skin: the image (sTexture) takes the smoothed tone of the guided passes. u_Texture1 is
// the unsmoothed tone, u_Texture2 and u_Texture3 the first and second smoothing; the difference
// between the smoothed and unsmoothed tone is added to the image, so shine and blotches flatten
// while the fine detail of the image stays.
precision mediump float;
uniform sampler2D sTexture;
uniform sampler2D u_Texture1;
uniform sampler2D u_Texture2;
uniform sampler2D u_Texture3;
varying vec2 vTexCoord;

void main() {
    vec4 image = texture2D(sTexture, vTexCoord);
    vec3 tone = texture2D(u_Texture1, vTexCoord).rgb;
    vec3 smooth1 = texture2D(u_Texture2, vTexCoord).rgb;
    vec3 smooth2 = texture2D(u_Texture3, vTexCoord).rgb;
    vec3 smoothed = mix(smooth1, smooth2, 0.5);
    gl_FragColor = vec4(clamp(image.rgb + (smoothed - tone), 0.0, 1.0), image.a);
}
