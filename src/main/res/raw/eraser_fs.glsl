// Eraser brush: inside a round brush at currPoint (texture units, x scaled by the image ratio
// width / height so the brush stays round) the edited image (inputImageTexture) is replaced by
// the original (inputImageTexture2) for mode 0 (restore), or cleared for mode 1 (erase).
// hardness sets how soft the brush edge is, alpha its opacity; smart > 0 lets the brush act only
// on pixels close in colour to the one under the brush centre.
precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform vec2 currPoint;
uniform float radius;
uniform float ratio;
uniform int mode;
uniform float smart;
uniform float hardness;
uniform float alpha;

void main() {
    vec4 edited = texture2D(inputImageTexture, textureCoordinate);
    vec4 original = texture2D(inputImageTexture2, textureCoordinate2);
    vec2 delta = (textureCoordinate - currPoint) * vec2(ratio, 1.0);
    float dist = length(delta);
    float inner = radius * clamp(hardness, 0.0, 1.0);
    float brush = 1.0 - smoothstep(inner, max(radius, inner + 0.0001), dist);
    if (smart > 0.0) {
        vec3 centre = texture2D(inputImageTexture, currPoint).rgb;
        brush *= 1.0 - smoothstep(0.0, smart, distance(edited.rgb, centre));
    }
    brush *= alpha;
    vec4 target = (mode == 1) ? vec4(0.0) : original;
    gl_FragColor = mix(edited, target, brush);
}
