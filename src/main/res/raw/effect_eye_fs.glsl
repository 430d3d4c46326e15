// Skin smoothing, last pass: u_Texture1 holds the local mean (rgb) and deviation (alpha). Flat
// skin (small deviation) takes the mean, edges keep the image (sTexture); edgeStrength sets where
// an edge starts, radius widens it, and the result is mixed in by glowStrength inside the skin
// mask (u_Texture2, when hasMask is set).
precision mediump float;
uniform sampler2D sTexture;
uniform sampler2D u_Texture1;
uniform sampler2D u_Texture2;
uniform float radius;
uniform float edgeStrength;
uniform float glowStrength;
uniform float hasMask;
varying vec2 vTexCoord;

void main() {
    vec4 image = texture2D(sTexture, vTexCoord);
    vec4 stats = texture2D(u_Texture1, vTexCoord);
    float deviation = stats.a * stats.a;
    float eps = edgeStrength * edgeStrength * 0.1 * max(radius, 1.0);
    float keep = deviation / (deviation + eps);
    vec3 smoothed = mix(stats.rgb, image.rgb, keep);
    float mask = hasMask > 0.5 ? texture2D(u_Texture2, vTexCoord).r : 1.0;
    gl_FragColor = vec4(mix(image.rgb, smoothed, clamp(mask * glowStrength, 0.0, 1.0)), image.a);
}
