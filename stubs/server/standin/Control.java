package standin;

// GAP
class Control {
	static Server.Reply answer(Server.Request r) throws Exception {
		return null;
	}
}
