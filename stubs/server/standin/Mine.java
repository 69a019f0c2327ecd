package standin;

// GAP
class Mine {
	static Server.Reply answer(Server.Request r) throws Exception {
		return null;
	}
}
