/*
 * Holds the address of one uploaded image in a single public field, with no other behaviour.
 */
package unionsdk.internal.core.module.feedback.model;

/**
 * An uploaded picture.
 */
public class Attachment {
    public String url;
}
