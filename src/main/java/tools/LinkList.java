/*
 * The LinkList that callers hold keeps only top and end, and each element lives in its own node
 * instance. To walk it, start at getTopNode and call nextNode until it returns null. getSize
 * counts nodes by walking, so it costs one step per node.
 */
package tools;

/**
 * 双向链表：同一个类既是链表也是节点，节点的内容在base中
 */
public class LinkList {
	public Object base;
	private LinkList next;
	private LinkList prev;
	private LinkList top;
	private LinkList end;

	/**
	 * 在链表末尾添加一个节点
	 */
	public void addNode(Object obj) {
		LinkList node = new LinkList();
		node.base = obj;
		// A null end means the list is empty, so the first node becomes both top and end.
		if (end == null) {
			top = node;
		} else {
			end.next = node;
			node.prev = end;
		}
		end = node;
	}

	public int getSize() {
		int size = 0;
		for (LinkList node = top; node != null; node = node.next) {
			size++;
		}
		return size;
	}

	public LinkList getTopNode() {
		return top;
	}

	public LinkList getEndNode() {
		return end;
	}

	public LinkList nextNode(LinkList node) {
		return node.next;
	}

	public LinkList prevNode(LinkList node) {
		return node.prev;
	}

	/**
	 * 把node设为末尾节点，其后的节点被截去；null表示清空
	 */
	public void setEndNode(LinkList node) {
		end = node;
		if (node == null) {
			top = null;
		} else {
			// The cut-off nodes still point back through prev; setNextNode breaks those links.
			node.next = null;
		}
	}

	/**
	 * 截去的节点node与链表断开
	 */
	public void setNextNode(LinkList node) {
		node.prev = null;
		node.next = null;
	}
}
