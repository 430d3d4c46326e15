// Magnifier lens around center (pixels): the magnified image inside insideR, a white ring out to
// outerR, and outside it the background (backTexture) when isOverlay is 1, else transparent.
precision mediump float;
varying vec2 vTextureCoord;
varying vec2 vBgTextureCoord;
uniform sampler2D texture;
uniform sampler2D backTexture;
uniform int isOverlay;
uniform float insideR;
uniform float outerR;
uniform vec2 center;

void main() {
    float dist = distance(gl_FragCoord.xy, center);
    vec4 outside = (isOverlay == 1) ? texture2D(backTexture, vBgTextureCoord) : vec4(0.0);
    if (dist <= insideR) {
        gl_FragColor = texture2D(texture, vTextureCoord);
    } else if (dist <= outerR) {
        gl_FragColor = vec4(1.0);
    } else {
        gl_FragColor = outside;
    }
}
