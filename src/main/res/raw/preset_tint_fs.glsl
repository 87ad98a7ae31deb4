precision mediump float;
uniform sampler2D u_Texture0;
varying vec2 v_TexCoordinate;
void main() {
    vec4 color = texture2D(u_Texture0, v_TexCoordinate);
    float grey = dot(color.rgb, vec3(0.299, 0.587, 0.114));
    vec3 sepia = vec3(grey * 1.07, grey * 0.74, grey * 0.43);
    gl_FragColor = vec4(mix(color.rgb, sepia, 0.6), color.a);
}
