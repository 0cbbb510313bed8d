/*
 * Binds a ChatMessage into a MessageView inside a RecyclerView: text with clickable hyperlinks, a
 * localized time, an attachment shown as an image or as an icon-and-key row, and a preview card
 * for the first link. The preview is asynchronous: setupContentText asks the AsyncParseExecutor to
 * parse the first link, and the executor later calls onParsed or onParseError on this holder,
 * which reads the result from the executor's memory cache. Taps and long taps pass through the
 * action-mode check first and otherwise reach the optional messageActionsListener with the current
 * adapterPosition.
 */
package com.jalberix.chat.viewholder

import android.text.format.DateFormat
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.chat.Link
import com.jalberix.chat.OnMessageActionsListener
import com.jalberix.chat.R
import com.jalberix.chat.attachpanel.Attachment
import com.jalberix.chat.attachpanel.AttachmentType
import com.jalberix.chat.attachpanel.DefaultIconConverter
import com.jalberix.chat.base.Bindable
import com.jalberix.chat.base.ChatMessage
import com.jalberix.chat.base.MessageState
import com.jalberix.chat.findHyperlinks
import com.jalberix.chat.images.GlideImagesLoader
import com.jalberix.chat.images.ImagesLoader
import com.jalberix.chat.linkpreview.transport.AsyncParseExecutor
import com.jalberix.chat.linkpreview.transport.OnLinkParsedListener
import com.jalberix.chat.makeClickableText
import com.jalberix.chat.setVisibility
import com.jalberix.chat.views.LinkPreview
import com.jalberix.chat.views.MessageView
import java.util.Date

open class MessageViewHolder(private val v: MessageView) : RecyclerView.ViewHolder(v), Bindable<ChatMessage<*>>, OnLinkParsedListener {

    private val linkPreview: LinkPreview = v.findViewById(R.id.linkPreview)

    var messageActionsListener: OnMessageActionsListener? = null

    lateinit var message: ChatMessage<*>

    private val imagesLoader: ImagesLoader = GlideImagesLoader()

    private val parseExecutor = AsyncParseExecutor.getInstance(v.context.applicationContext)

    private var isMessageInitialized: Boolean = false
    /**
     * The link whose preview this holder is waiting for. It is null when the current text has no
     * links, and then onParsed and onParseError ignore every result.
     */
    private var firstLink: Link? = null

    var actionModeState: ActionModeState? = null

    init {
        v.setOnClickListener(MessageClicksListener())
        linkPreview.setOnClickListener(LinkClicksListener())

        val longListener = LongClickListener()
        v.pictureImageView.setOnLongClickListener(longListener)
        v.keyValueTextView.setOnLongClickListener(longListener)
        v.setOnLongClickListener(longListener)
        linkPreview.setOnLongClickListener(longListener)

        // The holder registers once, for its whole lifetime. Results can arrive for links other
        // than this holder's own, so the callbacks filter by firstLink.
        parseExecutor.addListener(this)
    }

    override fun bind(data: ChatMessage<*>) {
        if (isMessageInitialized && data == message && data.type != message.type)
            return

        // Holders are recycled, so the previous message's link and preview are cleared first. A
        // late result for the old link then no longer matches firstLink and is dropped.
        firstLink = null
        linkPreview.reset()
        setVisibility(false, linkPreview)

        message = data
        isMessageInitialized = true
        setupContentText()

        // getTimeFormat follows the device's 12- or 24-hour setting, and Date reads message.time
        // as epoch milliseconds.
        val dateString = DateFormat.getTimeFormat(itemView.context).format(Date(message.time))
        v.setDateText(dateString)

        bindAttachment(message.attachment)

        bind()
    }

    private fun setupContentText() {
        setVisibility(message.text.isNotEmpty(), v.messageTextView)
        val links = findHyperlinks(message.text)
        if (links.isNotEmpty()) {
            v.setMessageText(makeClickableText(v.context, message.text, getLinkColor(), links))
            // Only links[0] gets a preview. For text with two URLs, only the first is parsed and
            // can later match in onParsed.
            firstLink = links[0].also {
                parseExecutor.parse(it.text)
            }
        } else {
            v.setMessageText(message.text)
        }
    }

    @ColorRes
    open fun getLinkColor(): Int = R.color.link

    private fun bindAttachment(a: Attachment?) {
        // With no attachment, both the image and the key-value row are hidden and no click
        // listeners are set.
        if (a == null) {
            setVisibility(false, v.keyValueTextView, v.pictureImageView)
            return
        }

        val attachmentListener = AttachmentClicksListener()
        v.pictureImageView.setOnClickListener(attachmentListener)
        v.keyValueTextView.setOnClickListener(attachmentListener)

        // An image attachment with an empty value does not load. It falls through to the key-value
        // row below.
        if (a.type === AttachmentType.IMAGE) {
            if (a.value.isNotEmpty()) {
                imagesLoader.load(a.value, v.pictureImageView)
                setVisibility(false, v.keyValueTextView)
                setVisibility(true, v.pictureImageView)
                return
            }
        }

        if (a.type == AttachmentType.SOS) {
            if (a.value.isNotEmpty()) {
            }
        }

        setVisibility(false, v.pictureImageView)
        setVisibility(true, v.keyValueTextView)

        v.keyValueTextView.setValueVisibility(View.GONE)
        // When the converter returns no icon for the type, neither the icon nor the key is set on
        // the row.
        DefaultIconConverter().convert(a.type)?.let {
            v.keyValueTextView.setIcon(it)
            v.keyValueTextView.setKey(a.value)
        }
    }

    fun toggleActionMode(isSelected: Boolean) {
        v.check(isSelected)
    }

    /**
     * Returns true, which consumes the click, only when action mode is on and a listener exists.
     * The click is then reported as a selection instead of its normal action.
     */
    private fun callOnActionModeClickIfNeeded(): Boolean {
        if (actionModeState?.isActionMode == true) {
            messageActionsListener?.let {
                it.onActionModeMessageClick(message, adapterPosition)
                return true
            }
        }
        return false
    }

    override fun onParsed(link: String) {
        // The cached response is applied only when it belongs to this holder's firstLink. A
        // missing response or webPage leaves the preview hidden, as bind set it.
        val response = AsyncParseExecutor.memoryCache[link]
        response?.webPage?.let { webPage ->
            if (firstLink?.text == link) {
                setVisibility(true, linkPreview)
                setTextOrHide(linkPreview.hostTextView, webPage.host)
                setTextOrHide(linkPreview.titleTextView, webPage.title)
                setTextOrHide(linkPreview.descriptionTextView, webPage.description)
                loadImageOrHide(linkPreview.faviconImageView, webPage.faviconUrl)
                loadImageOrHide(linkPreview.contentImageView, webPage.contentImageUrl)
            }
        }
    }

    override fun onParseError(link: String) {
        if (firstLink?.text == link) {
            // Uses the same firstLink filter as onParsed. The preview stays hidden for a link that
            // failed to parse.
            Log.e("PARSE_ERROR", link)
            setVisibility(false, linkPreview)
        }
    }

    private fun setTextOrHide(textView: TextView, value: String?) {
        // Null, empty or whitespace-only values hide the view instead of leaving blank space.
        val isEmpty = value.isNullOrBlank()
        setVisibility(!isEmpty, textView)
        if (!isEmpty) textView.text = value
    }

    private fun loadImageOrHide(imageView: ImageView, value: String?) {
        val isEmpty = value.isNullOrBlank()
        setVisibility(!isEmpty, imageView)
        if (!isEmpty) imagesLoader.load(value!!, imageView)
    }

    protected fun bind() {}

    /**
     * A no-op hook for a message's place in a group. OutgoingMessageHolder overrides it.
     */
    open fun setPositionState(isFirstInGroup: Boolean, isLastInGroup: Boolean) {}

    private inner class MessageClicksListener : View.OnClickListener {
        override fun onClick(v: View) {
            if (!callOnActionModeClickIfNeeded())
                messageActionsListener?.run {
                    // A message in the FAILED state sends the tap to the error handler instead of
                    // the normal click handler.
                    if (message.state === MessageState.FAILED) {
                        onMessageErrorStateClick(message, adapterPosition)
                    } else {
                        onMessageClick(message, adapterPosition)
                    }
                }
        }
    }

    private inner class LongClickListener : View.OnLongClickListener {
        /**
         * Returns true when action mode handled the long click or a listener received
         * onMessageLongClick. With no listener, it returns false and the long click is not
         * consumed.
         */
        override fun onLongClick(v: View): Boolean = callOnActionModeClickIfNeeded() || messageActionsListener?.run {
            onMessageLongClick(message, adapterPosition)
            true
        } ?: false
    }

    protected inner class AttachmentClicksListener : View.OnClickListener {
        override fun onClick(v: View) {
            if (!callOnActionModeClickIfNeeded())
                messageActionsListener?.run {
                    onMessageAttachmentClick(message, message.attachment)
                }
        }
    }

    private inner class LinkClicksListener : View.OnClickListener {
        override fun onClick(v: View) {
            if (!callOnActionModeClickIfNeeded())
                messageActionsListener?.run {
                    // The preview is made visible only in onParsed, when the result matches
                    // firstLink, so a click on it normally finds firstLink set.
                    onLickPreviewClick(firstLink!!, adapterPosition)
                }
        }
    }

}
