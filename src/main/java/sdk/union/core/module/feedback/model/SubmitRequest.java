package sdk.union.core.module.feedback.model;

/**
 * One feedback to submit; code holds the server's error code when it is refused.
 */
public class SubmitRequest {
    public String questionType;
    public String description;
    public String phone;
    /** Uploaded picture urls joined with ",". */
    public String pictureUrls;
    public int code;
}
