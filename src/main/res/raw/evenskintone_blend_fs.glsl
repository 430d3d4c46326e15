// Even skin tone, blend: sTexture is the step-1 result; u_Texture1 and u_Texture2 are it blurred
// strongly and lightly. Inside the softened skin mask (their alpha) the colour comes from the
// blurred tone while the brightness detail of the result stays, so blotches even out.
precision mediump float;
uniform sampler2D sTexture;
uniform sampler2D u_Texture1;
uniform sampler2D u_Texture2;
varying vec2 vTexCoord;

const vec3 LUMA = vec3(0.299, 0.587, 0.114);

void main() {
    vec4 result = texture2D(sTexture, vTexCoord);
    vec4 blurA = texture2D(u_Texture1, vTexCoord);
    vec4 blurB = texture2D(u_Texture2, vTexCoord);
    vec3 tone = mix(blurA.rgb, blurB.rgb, 0.5);
    float mask = clamp(max(blurA.a, blurB.a), 0.0, 1.0);
    vec3 evened = clamp(tone + vec3(dot(result.rgb, LUMA) - dot(tone, LUMA)), 0.0, 1.0);
    gl_FragColor = vec4(mix(result.rgb, evened, mask), 1.0);
}
