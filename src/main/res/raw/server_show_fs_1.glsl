// The first input drawn over the second by its alpha.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;

void main() {
    vec4 top = texture2D(inputImageTexture, textureCoordinate);
    vec4 bottom = texture2D(inputImageTexture2, textureCoordinate);
    gl_FragColor = top + bottom * (1.0 - top.a);
}
