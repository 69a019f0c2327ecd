package standin;

// GAP
class Funds {
	static Server.Reply answer(Server.Request r) throws Exception {
		return null;
	}
}
