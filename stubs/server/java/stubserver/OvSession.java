// Part of the server stand-in (stubs/server): the signed-in member of the other-version api.
package stubserver;

final class OvSession {
    private OvSession() {
    }

    static void register(StubServer s) {
        // the member of the request's session, as Entity.UserEntity JSON
        s.ov("/ov/user/loadUserInfo", c -> {
            com.google.gson.JsonObject me = c.member();
            if (me != null) {
                c.ok(OvCall.userJson(me));
            }
        });
    }
}
