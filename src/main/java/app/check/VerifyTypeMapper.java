package app.check;

/**
 * Maps the login screens' type (1 登录注册, 2 绑定, 3 校验, 4 修改) to the {@code type} the
 * verification-code API takes: the same code, as text.
 */
public final class VerifyTypeMapper {

    private VerifyTypeMapper() {
    }

    public static String map(int type) {
        return String.valueOf(type);
    }
}
