/*
 * Turns web-service response text into typed result objects with Gson. Each parse method drains
 * the Reader into one string through getStringResponse and deserializes it into a single model
 * class with a new default Gson. It returns that object as BaseVo, so every target class is BaseVo
 * itself or a subclass of it. A JsonSyntaxException becomes a CustomException with the same two
 * arguments in every method, and AsycResponseParcer catches it and forwards it to onError. The
 * class keeps no mutable state, and each call builds its own Gson.
 */
package com.jalvira.nvds.httpcommon;

import com.androidlib.constant.Constants;
import com.androidlib.customexception.CustomException;
import com.mimevia.httplib.vo.BaseVo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.jalvira.nvds.architect_login.Model.ApplicationGalleyModel;
import com.jalvira.nvds.architect_login.Model.Architect_presentation_list;
import com.jalvira.nvds.architect_login.Model.Asign_new_group;
import com.jalvira.nvds.architect_login.Model.GalleryModel;
import com.jalvira.nvds.architect_login.Model.architect_map_dealer_list;
import com.jalvira.nvds.assign_new_group.model.Assign_shared_presentation;
import com.jalvira.nvds.dead_stock.dead_stock_data_model;
import com.jalvira.nvds.dealer_inquiry.model.Inquiri_main_vo;
import com.jalvira.nvds.dealer_inquiry.model.follow_up_model;
import com.jalvira.nvds.loyalty_points.loyalty_point_history_model;
import com.jalvira.nvds.pojo.GalleryListDB;
import com.jalvira.nvds.presentation.presentation_model.Comments_model;
import com.jalvira.nvds.presentation.presentation_model.Presentation_master;
import com.jalvira.nvds.presentation.presentation_model.Shared_presentation;
import com.jalvira.nvds.presentation.presentation_model.Specification_model;
import com.jalvira.nvds.product_request.model.Product_detail_model;
import com.jalvira.nvds.product_request.model.product_request_main_model;
import com.jalvira.nvds.profile_manager.model.ArchitectList_model_pageindex;
import com.jalvira.nvds.profile_manager.model.Contect_model_pageindex;
import com.jalvira.nvds.profile_manager.model.User_model_pageindex;
import com.jalvira.nvds.promotion_request.Promotional_request_model;
import com.jalvira.nvds.vo.AddToCartVo;
import com.jalvira.nvds.vo.Admin_inquiry_detailVo;
import com.jalvira.nvds.vo.CartListVo;
import com.jalvira.nvds.vo.ChatVo;
import com.jalvira.nvds.vo.CheckOutVo;
import com.jalvira.nvds.vo.Dealer_datavo;
import com.jalvira.nvds.vo.DiscussionVo;
import com.jalvira.nvds.vo.Follow_up_model;
import com.jalvira.nvds.vo.GalleryListVo;
import com.jalvira.nvds.vo.GroupListVo;
import com.jalvira.nvds.vo.InvoiceListVo;
import com.jalvira.nvds.vo.LoginVo;
import com.jalvira.nvds.vo.OrderListVo;
import com.jalvira.nvds.vo.StatusSynVo;
import com.jalvira.nvds.vo.UpdatesVo;
import com.jalvira.nvds.vo.dealer_info_changeVo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

public class ResponseParser {

	private static final String TAG = "ResponseParser";

	/**
	 * Reads the whole body line by line and joins the lines with nothing between them, since
	 * readLine drops line terminators. Example: the two lines {"ok": and true} become {"ok":true}.
	 * Newlines between JSON tokens carry no meaning, so dropping them does not change how the JSON
	 * is read.
	 */
	public static String getStringResponse(Reader reader) {
		// With a null reader this returns null. Each parser then passes null to Gson, which
		// returns null, so the parser returns null instead of throwing.
		if (reader == null) {
			return null;
		}

		// The wrapper around the caller's reader is not closed here, so closing the underlying
		// stream stays with whoever supplied it.
		BufferedReader bufferedReader = new BufferedReader(reader);
		StringBuilder stringBuilder = new StringBuilder();
		String line = null;
		try {
			// Loops until readLine returns null at end of stream.
			while ((line = bufferedReader.readLine()) != null) {
				stringBuilder.append(line);
			}
		} catch (IOException e) {
		}
		// If a read fails partway, the IOException is dropped and the text gathered so far is
		// returned. That text may then fail to parse and surface as a CustomException.
		return stringBuilder.toString();
	}

	/**
	 * Used for REQUEST_CODE_LOGIN and maps the reply onto LoginVo. By default Gson matches JSON
	 * keys to field names, leaves absent fields at Java defaults and ignores extra keys.
	 */
	public static BaseVo parseGetLoginVerification(Reader reader)
			throws CustomException {
		LoginVo vo = null;
		String strResponse = null;

		strResponse = getStringResponse(reader);
		try {
			// The Gson instance is built per call, so no instance is shared between concurrent
			// tasks.
			Gson gson = new GsonBuilder().create();
			vo = gson.fromJson(strResponse, LoginVo.class);
		} catch (JsonSyntaxException exception) {
			// Only JsonSyntaxException is converted. The message constant and second argument are
			// the same in every parser, so the exception alone does not show which parser failed.
			throw new CustomException(Constants.ERR_INVALID_RESPONSE,
					2);
		}
		return vo;
	}

	/**
	 * Serves both OTP verification and forgot-password replies. They are read into plain BaseVo,
	 * so only base fields, including the status read by getStatus, are filled.
	 */
	public static BaseVo parseGetOtpVerification(Reader reader)
			throws CustomException {
		BaseVo vo = null;
		String strResponse = null;

		strResponse = getStringResponse(reader);
		try {
			Gson gson = new GsonBuilder().create();
			vo = gson.fromJson(strResponse, BaseVo.class);
		} catch (JsonSyntaxException exception) {
			throw new CustomException(Constants.ERR_INVALID_RESPONSE,
					2);
		}
		return vo;
	}

	/**
	 * Used for REQUEST_CODE_GROUP_LIST and deserializes into GroupListVo. parseGetCartItemRemove
	 * reads into the same class, so changes to GroupListVo affect both replies.
	 */
	public static BaseVo parseGetGroupList(Reader reader)
			throws CustomException {
		GroupListVo vo = null;
		String strResponse = null;

		strResponse = getStringResponse(reader);

		try {
			Gson gson = new GsonBuilder().create();
			vo = gson.fromJson(strResponse, GroupListVo.class);
		} catch (JsonSyntaxException exception) {
			throw new CustomException(Constants.ERR_INVALID_RESPONSE,
					2);
		}
		return vo;
	}

	/**
	 * Reads the cart quantity submit reply into AddToCartVo.
	 */
	public static BaseVo parseGetCartQuantitySubmit(Reader reader)
			throws CustomException {
		AddToCartVo vo = null;
		String strResponse = null;

		strResponse = getStringResponse(reader);

		try {
			Gson gson = new GsonBuilder().create();
			vo = gson.fromJson(strResponse, AddToCartVo.class);
		} catch (JsonSyntaxException exception) {
			throw new CustomException(Constants.ERR_INVALID_RESPONSE,
					2);
		}
		return vo;
	}

	/**
	 * Shared by REQUEST_CODE_CART_LIST and REQUEST_CODE_CART_LIST_UPDATE; both replies land in
	 * CartListVo.
	 */
	public static BaseVo parseGetCartList(Reader reader) throws CustomException {
		CartListVo vo = null;
		String strResponse = null;

		strResponse = getStringResponse(reader);

		try {
			Gson gson = new GsonBuilder().create();
			vo = gson.fromJson(strResponse, CartListVo.class);
		} catch (JsonSyntaxException exception) {
			throw new CustomException(Constants.ERR_INVALID_RESPONSE,
					2);
		}
		return vo;
	}

	/**
	 * Reads the cart item removal reply into GroupListVo, the class parseGetGroupList uses, not a
	 * cart class.
	 */
	public static BaseVo parseGetCartItemRemove(Reader reader)
			throws CustomException {
		GroupListVo vo = null;
		String strResponse = null;

		strResponse = getStringResponse(reader);

		try {
			Gson gson = new GsonBuilder().create();
			vo = gson.fromJson(strResponse, GroupListVo.class);
		} catch (JsonSyntaxException exception) {
			throw new CustomException(Constants.ERR_INVALID_RESPONSE,
					2);
		}
		return vo;
	}

	/**
	 * Used for REQUEST_CODE_CHECK_OUT, producing a CheckOutVo.
	 */
	public static BaseVo parseGetCartCheckOut(Reader reader)
			throws CustomException {
		CheckOutVo vo = null;
		String strResponse = null;

		strResponse = getStringResponse(reader);

		try {
			Gson gson = new GsonBuilder().create();
			vo = gson.fromJson(strResponse, CheckOutVo.class);
		} catch (JsonSyntaxException exception) {
			throw new CustomException(Constants.ERR_INVALID_RESPONSE,
					2);
		}
		return vo;
	}

	/**
	 * Reads the REQUEST_CODE_DISCUSSION_LIST reply into DiscussionVo.
	 */
	public static BaseVo parseGetDiscussion(Reader reader)
			throws CustomException {
		DiscussionVo vo = null;
		String strResponse = null;

		strResponse = getStringResponse(reader);

		try {
			Gson gson = new GsonBuilder().create();
			vo = gson.fromJson(strResponse, DiscussionVo.class);
		} catch (JsonSyntaxException exception) {
			throw new CustomException(Constants.ERR_INVALID_RESPONSE,
					2);
		}
		return vo;
	}

	/**
	 * Reads REQUEST_CODE_CHAT_LIST replies into ChatVo. parseGetAddChatList below has an identical
	 * body, so both codes yield the same type.
	 */
	public static BaseVo parseGetChatList(Reader reader) throws CustomException {
		ChatVo vo = null;
		String strResponse = null;

		strResponse = getStringResponse(reader);

		try {
			Gson gson = new GsonBuilder().create();
			vo = gson.fromJson(strResponse, ChatVo.class);
		} catch (JsonSyntaxException exception) {
			throw new CustomException(Constants.ERR_INVALID_RESPONSE,
					2);
		}
		return vo;
	}

	/**
	 * For REQUEST_CODE_ADD_CHAT_MSG. The reply to adding a message is parsed as ChatVo, exactly
	 * like a chat list.
	 */
	public static BaseVo parseGetAddChatList(Reader reader)
			throws CustomException {
		ChatVo vo = null;
		String strResponse = null;

		strResponse = getStringResponse(reader);

		try {
			Gson gson = new GsonBuilder().create();
			vo = gson.fromJson(strResponse, ChatVo.class);
		} catch (JsonSyntaxException exception) {
			throw new CustomException(Constants.ERR_INVALID_RESPONSE,
					2);
		}
		return vo;
	}

	/**
	 * Parses REQUEST_CODE_STATUS_SYN replies into StatusSynVo.
	 */
	public static BaseVo parseGetStatusSyn(Reader reader)
			throws CustomException {
		StatusSynVo vo = null;
		String strResponse = null;

		strResponse = getStringResponse(reader);

		try {
			Gson gson = new GsonBuilder().create();
			vo = gson.fromJson(strResponse, StatusSynVo.class);
		} catch (JsonSyntaxException exception) {
			throw new CustomException(Constants.ERR_INVALID_RESPONSE,
					2);
		}
		return vo;
	}

	/**
	 * Target for REQUEST_CODE_ORDET_LIST, producing OrderListVo.
	 */
	public static BaseVo parseGetOrderList(Reader reader)
			throws CustomException {
		OrderListVo vo = null;
		String strResponse = null;

		strResponse = getStringResponse(reader);

		try {
			Gson gson = new GsonBuilder().create();
			vo = gson.fromJson(strResponse, OrderListVo.class);
		} catch (JsonSyntaxException exception) {
			throw new CustomException(Constants.ERR_INVALID_RESPONSE,
					2);
		}
		return vo;
	}

	/**
	 * Group assignment replies have no model of their own. Only BaseVo fields are read, and any
	 * other keys in the JSON are dropped.
	 */
	public static BaseVo parseGetGroupAssign(Reader reader)
			throws CustomException {
		BaseVo vo = null;
		String strResponse = null;

		strResponse = getStringResponse(reader);

		try {
			Gson gson = new GsonBuilder().create();
			vo = gson.fromJson(strResponse, BaseVo.class);
		} catch (JsonSyntaxException exception) {
			throw new CustomException(Constants.ERR_INVALID_RESPONSE,
					2);
		}
		return vo;
	}

	/**
	 * Order confirmation is read as plain BaseVo, so the listener gets only what BaseVo declares.
	 */
	public static BaseVo parseGetOrderConfirm(Reader reader)
			throws CustomException {
		BaseVo vo = null;
		String strResponse = null;

		strResponse = getStringResponse(reader);

		try {
			Gson gson = new GsonBuilder().create();
			vo = gson.fromJson(strResponse, BaseVo.class);
		} catch (JsonSyntaxException exception) {
			throw new CustomException(Constants.ERR_INVALID_RESPONSE,
					2);
		}
		return vo;
	}

	/**
	 * Rate confirmation likewise yields a plain BaseVo for REQUEST_CODE_RATE_CONFIRM.
	 */
	public static BaseVo parseGetRateConfirm(Reader reader)
			throws CustomException {
		BaseVo vo = null;
		String strResponse = null;

		strResponse = getStringResponse(reader);

		try {
			Gson gson = new GsonBuilder().create();
			vo = gson.fromJson(strResponse, BaseVo.class);
		} catch (JsonSyntaxException exception) {
			throw new CustomException(Constants.ERR_INVALID_RESPONSE,
					2);
		}
		return vo;
	}

	/**
	 * Used for REQUEST_CODE_UPDATES_LIST, producing UpdatesVo.
	 */
	public static BaseVo parseGetUpdates(Reader reader) throws CustomException {
		UpdatesVo vo = null;
		String strResponse = null;

		strResponse = getStringResponse(reader);

		try {
			Gson gson = new GsonBuilder().create();
			vo = gson.fromJson(strResponse, UpdatesVo.class);
		} catch (JsonSyntaxException exception) {
			throw new CustomException(Constants.ERR_INVALID_RESPONSE,
					2);
		}
		return vo;
	}

	/**
	 * General BaseVo-only parse with the same body as parseGetGroupAssign. It fits any reply that
	 * needs just the base fields.
	 */
	public static BaseVo parseBaseVo(Reader reader) throws CustomException {
		BaseVo vo = null;
		String strResponse = null;

		strResponse = getStringResponse(reader);

		try {
			Gson gson = new GsonBuilder().create();
			vo = gson.fromJson(strResponse, BaseVo.class);
		} catch (JsonSyntaxException exception) {
			throw new CustomException(Constants.ERR_INVALID_RESPONSE,
					2);
		}
		return vo;
	}

	/**
	 * Reads the REQUEST_CODE_GALLERY_LIST reply into GalleryListVo; the DB variant below targets a
	 * separate class.
	 */
	public static BaseVo parseGetGalleryList(Reader reader)
			throws CustomException {
		GalleryListVo vo = null;
		String strResponse = null;

		strResponse = getStringResponse(reader);

		try {
			Gson gson = new GsonBuilder().create();
			vo = gson.fromJson(strResponse, GalleryListVo.class);
		} catch (JsonSyntaxException exception) {
			throw new CustomException(Constants.ERR_INVALID_RESPONSE,
					2);
		}
		return vo;
	}

	/**
	 * Reads the REQUEST_CODE_GALLERY_LIST_DB reply into GalleryListDB from the pojo package. That
	 * class must still extend BaseVo to be returned here.
	 */
	public static BaseVo parseGetGalleryListDB(Reader reader)
			throws CustomException {
		GalleryListDB vo = null;
		String strResponse = null;

		strResponse = getStringResponse(reader);

		try {
			Gson gson = new GsonBuilder().create();
			vo = gson.fromJson(strResponse, GalleryListDB.class);
		} catch (JsonSyntaxException exception) {
			throw new CustomException(Constants.ERR_INVALID_RESPONSE,
					2);
		}
		return vo;
	}

	/**
	 * Reads the REQUEST_CODE_INVOICE_LIST reply into InvoiceListVo.
	 */
	public static BaseVo parseGetInvoiceList(Reader reader)
			throws CustomException {
		InvoiceListVo vo = null;
		String strResponse = null;

		strResponse = getStringResponse(reader);

		try {
			Gson gson = new GsonBuilder().create();
			vo = gson.fromJson(strResponse, InvoiceListVo.class);
		} catch (JsonSyntaxException exception) {
			throw new CustomException(Constants.ERR_INVALID_RESPONSE,
					2);
		}
		return vo;
	}

	/**
	 * Reads the REQUEST_CODE_INQUIRY reply into Inquiri_main_vo.
	 */
	public static BaseVo parseGetinquirylist(Reader reader)
			throws CustomException {
		Inquiri_main_vo vo = null;
		String strResponse = null;

		strResponse = getStringResponse(reader);

		try {
			Gson gson = new GsonBuilder().create();
			vo = gson.fromJson(strResponse, Inquiri_main_vo.class);
		} catch (JsonSyntaxException exception) {
			throw new CustomException(Constants.ERR_INVALID_RESPONSE,
					2);
		}
		return vo;
	}

    /**
     * Reads the REQUEST_CODE_INQUIRY_ADMIN_DETAIL reply into Admin_inquiry_detailVo.
     */
    public static BaseVo parseGetinquiryAdminDetailList(Reader reader) throws CustomException {
        Admin_inquiry_detailVo vo = null;
        String strResponse = null;

        strResponse = getStringResponse(reader);

        try {
            Gson gson = new GsonBuilder().create();
            vo = gson.fromJson(strResponse, Admin_inquiry_detailVo.class);
        } catch (JsonSyntaxException exception) {
            throw new CustomException(Constants.ERR_INVALID_RESPONSE, 2);
        }
        return vo;
    }
    /**
     * Reads the REQUEST_CODE_INQUIRY_DEALER reply into Dealer_datavo.
     */
    public static BaseVo parseGetinquiryDealerDetailList(Reader reader) throws CustomException {
        Dealer_datavo vo = null;
        String strResponse = null;

        strResponse = getStringResponse(reader);

        try {
            Gson gson = new GsonBuilder().create();
            vo = gson.fromJson(strResponse, Dealer_datavo.class);
        } catch (JsonSyntaxException exception) {
            throw new CustomException(Constants.ERR_INVALID_RESPONSE, 2);
        }
        return vo;
    }
    /**
     * Reads the REQUEST_CODE_INQUIRY_DEALER_INFO reply into dealer_info_changeVo.
     */
    public static BaseVo parseGetinquiryDealer_info(Reader reader) throws CustomException {
        dealer_info_changeVo vo = null;
        String strResponse = null;

        strResponse = getStringResponse(reader);

        try {
            Gson gson = new GsonBuilder().create();
            vo = gson.fromJson(strResponse, dealer_info_changeVo.class);
        } catch (JsonSyntaxException exception) {
            throw new CustomException(Constants.ERR_INVALID_RESPONSE, 2);
        }
        return vo;
    }

    /**
     * Reads the REQUEST_CODE_MASTER_PRESENTATION reply into Presentation_master.
     */
    public static BaseVo parseGetPresentationMaster(Reader reader) throws CustomException {
        Presentation_master vo = null;
        String strResponse = null;

        strResponse = getStringResponse(reader);

        try {
            Gson gson = new GsonBuilder().create();
            vo = gson.fromJson(strResponse, Presentation_master.class);
        } catch (JsonSyntaxException exception) {
            throw new CustomException(Constants.ERR_INVALID_RESPONSE,
                    2);
        }
        return vo;
    }

    /**
     * Reads the REQUEST_CODE_SHARED_PRESENTATION reply into Shared_presentation.
     */
    public static BaseVo parseGetPresentationShared(Reader reader) throws CustomException {
        Shared_presentation vo = null;
        String strResponse = null;

        strResponse = getStringResponse(reader);

        try {
            Gson gson = new GsonBuilder().create();
            vo = gson.fromJson(strResponse, Shared_presentation.class);
        } catch (JsonSyntaxException exception) {
            throw new CustomException(Constants.ERR_INVALID_RESPONSE,
                    2);
        }
        return vo;
    }

    /**
     * Reads the REQUEST_CODE_COMMENTS_PRESENTATION reply into Comments_model.
     */
    public static BaseVo parseGetPresentationComments(Reader reader) throws CustomException {
        Comments_model vo = null;
        String strResponse = null;

        strResponse = getStringResponse(reader);

        try {
            Gson gson = new GsonBuilder().create();
            vo = gson.fromJson(strResponse, Comments_model.class);
        } catch (JsonSyntaxException exception) {
            throw new CustomException(Constants.ERR_INVALID_RESPONSE,
                    2);
        }
        return vo;
    }

    /**
     * Reads the shared-presentation drop-down reply into Assign_shared_presentation, a class from
     * the assign_new_group package, not the presentation models.
     */
    public static BaseVo parseGetPresentationShareDropDownList(Reader reader) throws CustomException {
        Assign_shared_presentation vo = null;
        String strResponse = null;

        strResponse = getStringResponse(reader);

        try {
            Gson gson = new GsonBuilder().create();
            vo = gson.fromJson(strResponse, Assign_shared_presentation.class);
        } catch (JsonSyntaxException exception) {
            throw new CustomException(Constants.ERR_INVALID_RESPONSE,
                    2);
        }
        return vo;
    }

    /**
     * Reads the REQUEST_CODE_SPECIFICATION_PRESENTATION reply into Specification_model. The local
     * vos holds a single object, not a list.
     */
    public static BaseVo parseGetPresentationSpecification(Reader reader) throws CustomException {
        Specification_model vos = null;
        String strResponse = null;

        strResponse = getStringResponse(reader);

        try {
            Gson gson = new GsonBuilder().create();
            vos = gson.fromJson(strResponse, Specification_model.class);
        } catch (JsonSyntaxException exception) {
            throw new CustomException(Constants.ERR_INVALID_RESPONSE,
                    2);
        }
        return vos;
    }

    /**
     * Reads the REQUEST_CODE_GET_CONTECT_DETAIL reply into Contect_model_pageindex.
     */
    public static BaseVo parseGetProfileContectDetail(Reader reader) throws CustomException {
        Contect_model_pageindex vo = null;
        String strResponse = null;

        strResponse = getStringResponse(reader);

        try {
            Gson gson = new GsonBuilder().create();
            vo = gson.fromJson(strResponse, Contect_model_pageindex.class);
        } catch (JsonSyntaxException exception) {
            throw new CustomException(Constants.ERR_INVALID_RESPONSE, 2);
        }
        return vo;
    }
    /**
     * Reads the REQUEST_CODE_FETCH_DEALER_SUB_USER reply into User_model_pageindex.
     */
    public static BaseVo parseGetProfileUserDetail(Reader reader) throws CustomException {
        User_model_pageindex vo = null;
        String strResponse = null;

        strResponse = getStringResponse(reader);

        try {
            Gson gson = new GsonBuilder().create();
            vo = gson.fromJson(strResponse, User_model_pageindex.class);
        } catch (JsonSyntaxException exception) {
            throw new CustomException(Constants.ERR_INVALID_RESPONSE, 2);
        }
        return vo;
    }
    /**
     * Reads the REQUEST_CODE_FETCH_ARCHITECT reply into ArchitectList_model_pageindex.
     */
    public static BaseVo parseGetProfileArchitectList(Reader reader) throws CustomException {
        ArchitectList_model_pageindex vo = null;
        String strResponse = null;

        strResponse = getStringResponse(reader);

        try {
            Gson gson = new GsonBuilder().create();
            vo = gson.fromJson(strResponse, ArchitectList_model_pageindex.class);
        } catch (JsonSyntaxException exception) {
            throw new CustomException(Constants.ERR_INVALID_RESPONSE, 2);
        }
        return vo;
    }

    /**
     * Reads the REQUEST_CODE_FETCH_ARCHITECT_PRESENTATION_LIST reply into
     * Architect_presentation_list.
     */
    public static BaseVo parseGetProfileArchitectPresentationList(Reader reader) throws CustomException {
        Architect_presentation_list vo = null;
        String strResponse = null;

        strResponse = getStringResponse(reader);

        try {
            Gson gson = new GsonBuilder().create();
            vo = gson.fromJson(strResponse, Architect_presentation_list.class);
        } catch (JsonSyntaxException exception) {
            throw new CustomException(Constants.ERR_INVALID_RESPONSE, 2);
        }
        return vo;
    }

    /**
     * Reads the REQUEST_CODE_ARCHITECT_ASSIGN_GROUP reply into Asign_new_group. It is a distinct
     * class from the plain BaseVo used by parseGetGroupAssign.
     */
    public static BaseVo parseGetProfileArchitectAssignNewGroup(Reader reader) throws CustomException {
        Asign_new_group vo = null;
        String strResponse = null;

        strResponse = getStringResponse(reader);

        try {
            Gson gson = new GsonBuilder().create();
            vo = gson.fromJson(strResponse, Asign_new_group.class);
        } catch (JsonSyntaxException exception) {
            throw new CustomException(Constants.ERR_INVALID_RESPONSE, 2);
        }
        return vo;
    }

    /**
     * Reads the REQUEST_CODE_INQUIRY_FOLLOW_UP reply into follow_up_model from the
     * dealer_inquiry.model package.
     */
    public static BaseVo parseGetInquiryFollowUp(Reader reader) throws CustomException {
        follow_up_model vo = null;
        String strResponse = null;

        strResponse = getStringResponse(reader);
        try {

            Gson gson = new GsonBuilder().create();
            vo = gson.fromJson(strResponse, follow_up_model.class);

        } catch (JsonSyntaxException exception) {
            throw new CustomException(Constants.ERR_INVALID_RESPONSE, 2);
        }
        return vo;
    }

    /**
     * Reads the REQUEST_CODE_LOYALTY_POINTS reply into loyalty_point_history_model.
     */
    public static BaseVo parseGetLoyaltyPoints(Reader reader) throws CustomException {
        loyalty_point_history_model vo = null;
        String strResponse = null;

        strResponse = getStringResponse(reader);
        try {

            Gson gson = new GsonBuilder().create();
            vo = gson.fromJson(strResponse, loyalty_point_history_model.class);

        } catch (JsonSyntaxException exception) {
            throw new CustomException(Constants.ERR_INVALID_RESPONSE, 2);
        }
        return vo;
    }

    /**
     * Reads the REQUEST_CODE_PROMOTIONAL_REQUEST reply into Promotional_request_model.
     */
    public static BaseVo parseGetPromotionalRequest(Reader reader) throws CustomException {
        Promotional_request_model vo = null;
        String strResponse = null;

        strResponse = getStringResponse(reader);
        try {

            Gson gson = new GsonBuilder().create();
            vo = gson.fromJson(strResponse, Promotional_request_model.class);

        } catch (JsonSyntaxException exception) {
            throw new CustomException(Constants.ERR_INVALID_RESPONSE, 2);
        }
        return vo;
    }
    /**
     * Reads the REQUEST_CODE_PRODUCT_REQUEST reply into product_request_main_model.
     */
    public static BaseVo parseGetProductRequest(Reader reader) throws CustomException {
        product_request_main_model vo = null;
        String strResponse = null;

        strResponse = getStringResponse(reader);
        try {

            Gson gson = new GsonBuilder().create();
            vo = gson.fromJson(strResponse, product_request_main_model.class);

        } catch (JsonSyntaxException exception) {
            throw new CustomException(Constants.ERR_INVALID_RESPONSE, 2);
        }
        return vo;
    }

    /**
     * Reads the REQUEST_CODE_PRODUCT_DETAIL_REQUEST reply into Product_detail_model.
     */
    public static BaseVo parseGetProductDetailRequest(Reader reader) throws CustomException {
        Product_detail_model vo = null;
        String strResponse = null;

        strResponse = getStringResponse(reader);
        try {

            Gson gson = new GsonBuilder().create();
            vo = gson.fromJson(strResponse, Product_detail_model.class);

        } catch (JsonSyntaxException exception) {
            throw new CustomException(Constants.ERR_INVALID_RESPONSE, 2);
        }
        return vo;
    }

    /**
     * Reads the REQUEST_CODE_APPLICATION_GALLERY reply into ApplicationGalleyModel. It follows the
     * same read-then-deserialize steps as the parseGet methods.
     */
    public static BaseVo ApplicationGallery(Reader reader) throws CustomException {
        ApplicationGalleyModel vo = null;
        String strResponse = null;
        strResponse = getStringResponse(reader);
        try {
            Gson gson = new GsonBuilder().create();
            vo = gson.fromJson(strResponse,  ApplicationGalleyModel.class);

        } catch (JsonSyntaxException exception) {
            throw new CustomException(Constants.ERR_INVALID_RESPONSE, 2);
        }
        return vo;
    }
    /**
     * Reads the REQUEST_CODE_GALLERYLIST reply into GalleryModel. It is separate from
     * parseGetGalleryList, which serves REQUEST_CODE_GALLERY_LIST with GalleryListVo.
     */
    public static BaseVo GalleryList(Reader reader) throws CustomException {
        GalleryModel vo = null;
        String strResponse = null;
        strResponse = getStringResponse(reader);
        try {
            Gson gson = new GsonBuilder().create();
            vo = gson.fromJson(strResponse,  GalleryModel.class);

        } catch (JsonSyntaxException exception) {
            throw new CustomException(Constants.ERR_INVALID_RESPONSE, 2);
        }
        return vo;
    }

    /**
     * Reads the REQUEST_CODE_ARCHITECT_MAP_DEALER_LIST reply into architect_map_dealer_list.
     */
    public static BaseVo ArchitectMapDealerList(Reader reader) throws CustomException {
        architect_map_dealer_list vo = null;
        String strResponse = null;
        strResponse = getStringResponse(reader);
        try {
            Gson gson = new GsonBuilder().create();
            vo = gson.fromJson(strResponse,  architect_map_dealer_list.class);

        } catch (JsonSyntaxException exception) {
            throw new CustomException(Constants.ERR_INVALID_RESPONSE, 2);
        }
        return vo;
    }

    /**
     * Reads the REQUEST_CODE_DEADSTOCK_DATA reply into dead_stock_data_model.
     */
    public static BaseVo DeadStockMainData(Reader reader) throws CustomException{
    dead_stock_data_model vo =null;
    String str_response=null;
    str_response=getStringResponse(reader);
        try {
            Gson gson=new GsonBuilder().create();
            vo=gson.fromJson(str_response,dead_stock_data_model.class);

        } catch (JsonSyntaxException e) {
            throw new CustomException(Constants.ERR_INVALID_RESPONSE, 2);
        }


        return vo;
    }

    /**
     * Request code 169. This uses Follow_up_model from com.jalvira.nvds.vo, not the follow_up_model
     * used by code 160.
     */
    public static  BaseVo TodayFollowUps(Reader reader) throws CustomException{
        Follow_up_model vo =null;
        String str_response=null;
        str_response=getStringResponse(reader);
        try {
            Gson gson=new GsonBuilder().create();
            vo=gson.fromJson(str_response,Follow_up_model.class);

        } catch (JsonSyntaxException e) {
            // A malformed body reaches onError through AsycResponseParcer, as with every other
            // parser here.
            throw new CustomException(Constants.ERR_INVALID_RESPONSE, 2);
        }


        // Returns null when the reader was null, and AsycResponseParcer then skips every callback.
        return vo;
    }
}
