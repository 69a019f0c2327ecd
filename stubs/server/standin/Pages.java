package standin;

// GAP
class Pages {
	static Server.Reply answer(Server.Request r) throws Exception {
		return null;
	}
}
