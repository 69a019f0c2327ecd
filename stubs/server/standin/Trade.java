package standin;

// GAP
class Trade {
	static Server.Reply answer(Server.Request r) throws Exception {
		return null;
	}
}
