attribute vec4 position;
attribute vec2 inputTextureCoordinate;
attribute vec2 inputTextureCoordinate2;
uniform mat4 texMatrix;
uniform mat4 vertexMatrix;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;

void main() {
    gl_Position = vertexMatrix * position;
    textureCoordinate = (texMatrix * vec4(inputTextureCoordinate, 0.0, 1.0)).xy;
    textureCoordinate2 = (texMatrix * vec4(inputTextureCoordinate2, 0.0, 1.0)).xy;
}
