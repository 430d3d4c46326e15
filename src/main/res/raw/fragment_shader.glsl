// Colour lookup: maps each colour through the 512x512 lookup table on inputImageTexture2 (an 8x8
// grid of 64x64 tiles, blue selecting the tile) and blends the result in by intensity (0 to 1).
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform lowp float intensity;

void main() {
    highp vec4 color = texture2D(inputImageTexture, textureCoordinate);
    highp float blue = color.b * 63.0;
    highp vec2 quad1;
    quad1.y = floor(floor(blue) / 8.0);
    quad1.x = floor(blue) - quad1.y * 8.0;
    highp vec2 quad2;
    quad2.y = floor(ceil(blue) / 8.0);
    quad2.x = ceil(blue) - quad2.y * 8.0;
    highp vec2 inTile = vec2(0.5 / 512.0) + (63.0 / 512.0) * color.rg;
    highp vec2 pos1 = quad1 * 0.125 + inTile;
    highp vec2 pos2 = quad2 * 0.125 + inTile;
    lowp vec4 mapped = mix(texture2D(inputImageTexture2, pos1), texture2D(inputImageTexture2, pos2), fract(blue));
    gl_FragColor = mix(color, vec4(mapped.rgb, color.a), intensity);
}
