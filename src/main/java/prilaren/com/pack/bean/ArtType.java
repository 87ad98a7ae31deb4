/*
 * Kinds of art style; Init marks a kind that ArtStyle.getType has not yet resolved.
 */
package prilaren.com.pack.bean;

public enum ArtType {
    Init,
    Model,
    Cartoon,
    Cartoon_1,
    Cartoon_2;
}
