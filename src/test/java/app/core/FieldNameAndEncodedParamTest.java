package app.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FieldNameAndEncodedParamTest {

    static class Data {
        @FieldName("the_key") String named;
        @FieldName String unnamed;
    }

    interface Upload {
        void send(@EncodedParam("file") Object file);
    }

    @Test
    public void fieldNameAndEncodedParamKeepTheirValuesAtRuntime() throws Exception {
        assertEquals("the_key", Data.class.getDeclaredField("named").getAnnotation(FieldName.class).value());
        assertEquals("##default", Data.class.getDeclaredField("unnamed").getAnnotation(FieldName.class).value());
        EncodedParam param = (EncodedParam) Upload.class.getMethod("send", Object.class).getParameterAnnotations()[0][0];
        assertEquals("file binary", param.value() + " " + param.encoding());
    }
}
