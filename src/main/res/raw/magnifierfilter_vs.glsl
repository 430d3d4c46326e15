// Magnifier lens: the lens quad with the magnified image coordinate (textureCoord) and, when the
// lens is drawn over the picture, the background coordinate (bgTextureCoord).
attribute vec4 position;
attribute vec2 textureCoord;
attribute vec2 bgTextureCoord;
varying vec2 vTextureCoord;
varying vec2 vBgTextureCoord;

void main() {
    gl_Position = position;
    vTextureCoord = textureCoord;
    vBgTextureCoord = bgTextureCoord;
}
