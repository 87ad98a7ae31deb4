// Side by side: the first input on the left half, the second on the right half.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;

void main() {
    vec2 uv = vec2(fract(textureCoordinate.x * 2.0), textureCoordinate.y);
    gl_FragColor = textureCoordinate.x < 0.5 ? texture2D(inputImageTexture, uv) : texture2D(inputImageTexture2, uv);
}
