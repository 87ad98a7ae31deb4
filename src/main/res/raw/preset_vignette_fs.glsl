precision mediump float;
uniform sampler2D u_Texture0;
varying vec2 v_TexCoordinate;
void main() {
    vec4 color = texture2D(u_Texture0, v_TexCoordinate);
    float d = distance(v_TexCoordinate, vec2(0.5));
    gl_FragColor = vec4(color.rgb * smoothstep(0.8, 0.3, d), color.a);
}
