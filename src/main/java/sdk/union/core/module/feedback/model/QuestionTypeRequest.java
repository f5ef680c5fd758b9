package sdk.union.core.module.feedback.model;

import java.util.List;

/**
 * Asks the server for the question types of the feedback form.
 */
public class QuestionTypeRequest {
    public List<String> questionTypes;

    public List<String> getQuestionTypes() {
        return questionTypes;
    }
}
