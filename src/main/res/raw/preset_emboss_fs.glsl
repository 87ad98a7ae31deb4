precision mediump float;
uniform sampler2D u_Texture0;
uniform vec2 u_Size;
varying vec2 v_TexCoordinate;
void main() {
    vec2 px = 1.0 / u_Size;
    vec4 a = texture2D(u_Texture0, v_TexCoordinate - px);
    vec4 b = texture2D(u_Texture0, v_TexCoordinate + px);
    float grey = dot(a.rgb - b.rgb, vec3(0.299, 0.587, 0.114)) + 0.5;
    gl_FragColor = vec4(vec3(grey), 1.0);
}
