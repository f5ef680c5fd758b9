package sdk.union.core.module.feedback.model;

public class UploadResult {
    public String url;
}
