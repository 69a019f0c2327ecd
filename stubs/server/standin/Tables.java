package standin;

// GAP
class Tables {
	static Server.Reply answer(Server.Request r) throws Exception {
		return null;
	}
}
