/*
 * Shared logic for customer-facing claim screens: cancel and return requests, refund estimates,
 * exchanges, claim details and claim history. Each entry point resolves an order, either by order
 * number or through a claim, and checks it with validateTargetOrder. That check covers status,
 * plus ownership unless validate.customer.owned.data is false. The work is then handed to the
 * order, claim and translate services. WorkflowException failures come back inside the result DTO
 * as an error rather than being thrown, and some methods catch any Exception. getWarmException
 * turns a failure into flash attributes and a redirect.
 */
package io.lanrara.core.web.controller.account;

import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.common.util.ExceptionUtil;
import io.lanrara.common.util.LocalDateTimeUtil;
import io.lanrara.common.util.RequestUtil;
import io.lanrara.common.web.response.Paging;
import io.lanrara.common.web.response.ResponseHolder;
import io.lanrara.common.workflow.WorkflowException;
import io.lanrara.common.workflow.exception.WorkflowErrorType;
import io.lanrara.core.offer.service.CustomerOfferService;
import io.lanrara.core.offer.service.type.FulfillmentOfferType;
import io.lanrara.core.order.domain.Claim;
import io.lanrara.core.order.domain.ClaimReason;
import io.lanrara.core.order.domain.PlacedOrder;
import io.lanrara.core.order.service.ClaimService;
import io.lanrara.core.order.service.OrderManagementService;
import io.lanrara.core.order.service.OrderTranslateService;
import io.lanrara.core.order.service.dto.ClaimHistoryDTO;
import io.lanrara.core.order.service.dto.ClaimItemGroupDTO;
import io.lanrara.core.order.service.dto.ClaimReasonDTO;
import io.lanrara.core.order.service.dto.ClaimRequestDTO;
import io.lanrara.core.order.service.dto.ClaimResultDTO;
import io.lanrara.core.order.service.dto.ClaimTargetGroupDTO;
import io.lanrara.core.order.service.dto.CustomerOfferInfoDTO;
import io.lanrara.core.order.service.dto.EstimateRefundDTO;
import io.lanrara.core.order.service.dto.ExchangeFormDTO;
import io.lanrara.core.order.service.dto.PlacedOrderDTO;
import io.lanrara.core.order.service.type.ClaimType;
import io.lanrara.core.setting.workflow.claim.type.ClaimProcessorType;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.dalnovan.common.web.controller.BroadleafAbstractController;
import org.dalnovan.core.offer.service.type.OfferType;
import org.dalnovan.core.offer.service.type.OfferValidateType;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.order.service.OrderService;
import org.dalnovan.core.order.service.type.OrderStatusType;
import org.dalnovan.profile.core.domain.Customer;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

public abstract class AbstractClaimController extends BroadleafAbstractController {
    /**
     * Flash-attribute key under which getWarmException stores the error for the redirected page.
     */
    public static final String EXCHANGE_HEADER_ERROR = "HEADER_ERROR";
    public static final String EXCHANGE_HEADER_RESULT = "HEADER_RESULT";

    /**
     * When true, the default, an order must belong to the calling customer; validateTargetOrder
     * applies it.
     */
    @Value("${validate.customer.owned.data:true}")
    protected boolean validateCustomerOwnedData;

    @Resource(name = "blOrderService")
    protected OrderService orderService;

    @Resource(name = "rcmClaimService")
    protected ClaimService claimService;

    @Resource(name = "rcmOrderManagementService")
    protected OrderManagementService orderManagementService;

    @Resource(name = "rcmOrderTranslateService")
    protected OrderTranslateService orderTranslateService;

    @Resource(name = "rcmCustomerOfferService")
    protected CustomerOfferService customerOfferService;

    public ClaimTargetGroupDTO viewClaimCancelRequest(String orderNumber, Customer customer) {
        return getClaimTargetItems(orderNumber, ClaimType.CANCEL, customer);
    }

    /**
     * Adds the customer's fulfillment-group offers to the return targets, keyed by fulfillment
     * offer type. Only offers whose validate type is AVAILABLE are added, and CHECKOUT offers are
     * left out. The offers are added even when result carries only an error.
     */
    public ClaimTargetGroupDTO viewClaimReturnRequest(String orderNumber, Customer customer) {
        ClaimTargetGroupDTO result = getClaimTargetItems(orderNumber, ClaimType.RETURN, customer);
        //addCustomerOffers
        List<CustomerOfferInfoDTO> offers = customerOfferService.getAllCustomerOfferInfos(customer, OfferType.FULFILLMENT_GROUP, null);
        if (CollectionUtils.isNotEmpty(offers)) {
            for (CustomerOfferInfoDTO offer : offers) {
                if (EnumTypeUtil.equals(offer.getValidateType(), OfferValidateType.AVAILABLE)) {
                    FulfillmentOfferType fulfillmentOfferType = offer.getFulfillmentOfferType();
                    if (EnumTypeUtil.equals(fulfillmentOfferType, FulfillmentOfferType.CHECKOUT))
                        continue;
                    result.addCustomerOffer(fulfillmentOfferType.getType(), offer);
                }
            }
        }

        return result;
    }

    /**
     * Validates in a fixed order: blank order number first, then existence, status and ownership
     * of the order, then that the translated order has item groups. Any WorkflowException becomes
     * an error-only ClaimTargetGroupDTO.
     */
    private ClaimTargetGroupDTO getClaimTargetItems(String orderNumber, ClaimType claimType, Customer customer) {
        try {
            validateOrderNumber(orderNumber);
            PlacedOrder order = orderService.findOrderByOrderNumber(orderNumber);
            validateTargetOrder(order, customer);

            PlacedOrderDTO placedOrderDTO = orderTranslateService.translatePlacedOrder(order, false);

            if (CollectionUtils.isEmpty(placedOrderDTO.getItemGroups())) {
                // An order with no item groups cannot be claimed. CANCEL reports
                // CANNOT_CANCEL_REQUEST, and every other claim type reports CANNOT_RETURN_REQUEST.
                if (claimType.equals(ClaimType.CANCEL)) {
                    throw new WorkflowException(WorkflowErrorType.CANNOT_CANCEL_REQUEST);
                } else {
                    throw new WorkflowException(WorkflowErrorType.CANNOT_RETURN_REQUEST);
                }
            }

            return placedOrderDTO.getClaimTargetGroup(claimType, orderNumber);
        } catch (WorkflowException e) {
            return new ClaimTargetGroupDTO().withError(e.getError());
        }
    }

    protected EstimateRefundDTO getEstimateRefund(ClaimRequestDTO claimRequestDTO, Customer customer) {
        // Runs the normal claim process with the estimate flag set on the caller's own request
        // object, and the flag stays set after return. An error result yields an EstimateRefundDTO
        // that carries only that error.
        claimRequestDTO.setEstimate(true);
        ClaimResultDTO resultDTO = performClaimProcess(claimRequestDTO, customer);
        final EstimateRefundDTO result;
        if (resultDTO.isError()) {
            result = new EstimateRefundDTO().withError(resultDTO.getError());
        } else {
            result = resultDTO.getEstimateRefundDTO();
        }

        return result;
    }

    /**
     * Only WorkflowException is turned into an error result; other exceptions from the services
     * reach the caller.
     */
    public ClaimResultDTO performClaimProcess(ClaimRequestDTO claimRequestDTO, Customer customer) {
        ClaimResultDTO result;
        try {
            Order order = getTargetOrder(claimRequestDTO, customer);
            result = orderManagementService.performClaimProcess(order, claimRequestDTO);
        } catch (WorkflowException e) {
            result = new ClaimResultDTO().withError(e.getError());
        }
        return result;
    }

    /**
     * Any exception, whether from lookup, validation or translation, becomes an error-carrying
     * ClaimItemGroupDTO. The claim's order must pass the same status and ownership checks as a new
     * claim.
     */
    public ClaimItemGroupDTO viewClaimDetails(String claimNumber, Customer customer){
        try {
            Claim claim = claimService.findClaimByClaimNumber(claimNumber);
            validateTargetOrder(claim.getPlacedOrder(), customer);
            return orderTranslateService.translateClaim(claim);
        } catch (Exception e) {
            return new ClaimItemGroupDTO(new ErrorDTO(e));
        }
    }

    public List<ClaimReasonDTO> getClaimReasons(ClaimType type) {
        List<ClaimReasonDTO> claimReasonDTOs = new ArrayList<>();
        List<ClaimReason> claimReasons = claimService.getClaimReasons(type, false);
        // emptyIfNull turns a null list from the service into an empty result instead of a
        // failure.
        for (ClaimReason claimReason : CollectionUtils.emptyIfNull(claimReasons)) {
            claimReasonDTOs.add(new ClaimReasonDTO(claimReason));
        }
        return claimReasonDTOs;
    }

    /**
     * The order number is used when present, otherwise the claim number. A claim number that finds
     * no claim throws INVALID_CLAIM_NUMBER.
     */
    protected Order getTargetOrder(ClaimRequestDTO claimRequestDTO, Customer customer) throws WorkflowException {
        Order order = null;
        if (claimRequestDTO.getOrderNumber() != null) {
            order = orderService.findOrderByOrderNumber(claimRequestDTO.getOrderNumber());
        } else if (claimRequestDTO.getClaimNumber() != null) {
            Claim claim = claimService.findClaimByClaimNumber(claimRequestDTO.getClaimNumber());
            if (claim == null) throw new WorkflowException(WorkflowErrorType.INVALID_CLAIM_NUMBER);
            order = claim.getPlacedOrder();
        }

        // With neither number, or with no order found, NO_ORDER is thrown; an order that is not a
        // PlacedOrder throws INVALID_TARGET_ORDER.
        if (order == null) {
            throw new WorkflowException(WorkflowErrorType.NO_ORDER);
        } else if (order instanceof PlacedOrder) {
            // Claims act on the newest replacement order: if order A has a latest replaced order
            // B, then B is validated and returned instead of A.
            Order targetOrder = ((PlacedOrder) order).getLatestReplacedOrder() != null ? ((PlacedOrder) order).getLatestReplacedOrder() : order;
            validateTargetOrder(targetOrder, customer);
            return targetOrder;
        } else {
            throw new WorkflowException(WorkflowErrorType.INVALID_TARGET_ORDER);
        }
    }

    /**
     * Checks in this order. First, the order must exist, else NO_ORDER. Next, its status must be
     * SUBMITTED, CLONED or CANCELLED, else INVALID_TARGET_ORDER. Last, with ownership checking on,
     * the order must be the caller's, else NO_ORDER_OWNERSHIP. A signed-in customer must equal the
     * order's customer, and a null customer passes only for an order with no customer.
     */
    protected void validateTargetOrder(Order order, Customer customer) throws WorkflowException {
        if (order == null) {
            throw new WorkflowException(WorkflowErrorType.NO_ORDER);
        } else if(!EnumTypeUtil.contains(order.getStatus(), OrderStatusType.SUBMITTED, OrderStatusType.CLONED, OrderStatusType.CANCELLED)) {
            throw new WorkflowException(WorkflowErrorType.INVALID_TARGET_ORDER);
        } else if (validateCustomerOwnedData && ((customer != null && !customer.equals(order.getCustomer()))
                || (customer == null && order.getCustomer() != null))) {
            throw new WorkflowException(WorkflowErrorType.NO_ORDER_OWNERSHIP);
        }
    }

    protected void validateOrderNumber(String orderNumber) throws WorkflowException {
        // Blank covers null, empty and whitespace-only order numbers.
        if(StringUtils.isBlank(orderNumber)) {
            throw new WorkflowException(WorkflowErrorType.ORDER_NUMBER_REQUIRED);
        }
    }

    public ClaimHistoryDTO viewClaimHistoryRequest(String requestAvailableAt, String requestAvailableUntil, Paging paging, Customer customer) {
        // The window runs from the start of the day of requestAvailableAt through the end of the
        // day of requestAvailableUntil. Now minus three months is passed as the fallback for the
        // start.
        LocalDateTime availableAt = LocalDateTimeUtil.getStartOfDay(LocalDateTimeUtil.parseSafe(requestAvailableAt, LocalDateTime.now().minusMonths(3L)));
        LocalDateTime availableUntil = LocalDateTimeUtil.getEndOfDay(LocalDateTimeUtil.parseSafe(requestAvailableUntil));
        // The total count is set on paging before init() is called, and the same paging object
        // then goes to the list query. Only the list query is guarded, so a failure while counting
        // reaches the caller.
        Integer count = claimService.getClaimsCount(customer, availableAt, availableUntil, paging);
        paging.setTotalCount(count);
        paging.init();

        ClaimHistoryDTO result = new ClaimHistoryDTO();
        result.setPaging(paging);
        try {
            List<ClaimItemGroupDTO> list = orderTranslateService.getTranslatedClaimOrders(customer, availableAt, availableUntil, paging);
            result.setClaims(list);
        } catch (Exception e) {
            result.setError(new ErrorDTO(e));
        }
        return result;
    }

    /**
     * A WorkflowException is printed and returned inside the form as an error; other exceptions
     * reach the caller.
     */
    public ExchangeFormDTO viewExchangeForm(String orderNumber, Long fulfillmentGroupItemId, Integer quantity, Customer customer) {
        ExchangeFormDTO form;
        try {
            form = orderManagementService.getExchangeFormDetail(customer, orderNumber, fulfillmentGroupItemId, quantity);
        } catch (WorkflowException e) {
            ExceptionUtil.printStackTrace(e);
            form = new ExchangeFormDTO(new ErrorDTO(e));
        }
        return form;
    }

    public ClaimResultDTO requestClaimExchange(ClaimRequestDTO claimRequestDTO, Customer customer) {
        try {
            // Overwrites whatever claim type, processor type and exchange flag the caller set, so
            // an exchange runs as a RETURN request with the exchange flag on. Any exception, not
            // only WorkflowException, becomes an error result.
            claimRequestDTO.setClaimType(ClaimType.RETURN.getType());
            claimRequestDTO.setClaimProcessorType(ClaimProcessorType.RETURN_REQUEST);
            claimRequestDTO.setExchangeClaim(true);

            return performClaimProcess(claimRequestDTO, customer);
        } catch (Exception e) {
            return new ClaimResultDTO(new ErrorDTO(e));
        }
    }

    /**
     * Keeps orderId on the redirect, taken from the request parameter unless already added. A
     * WorkflowException supplies its own error and message, and anything else is reported as
     * INTERNAL_SERVER_ERROR. The error goes both into holder, placed in the model as result, and
     * into the EXCHANGE_HEADER_ERROR flash attribute. The redirect URL comes from RequestUtil,
     * with /claim as its second argument.
     */
    protected String getWarmException(HttpServletRequest request, ModelAndView model, RedirectAttributes redirectAttributes, Exception e, ResponseHolder holder) {
        if (!redirectAttributes.containsAttribute("orderId")) {
            redirectAttributes.addAttribute("orderId", request.getParameter("orderId"));
        }
        if (e instanceof WorkflowException) {
            holder.setError(((WorkflowException) e).getError());
            model.getModel().put("result", holder);
            redirectAttributes.addFlashAttribute(EXCHANGE_HEADER_ERROR, e.getMessage());
        } else {
            holder.setError(new ErrorDTO(WorkflowErrorType.INTERNAL_SERVER_ERROR));
            model.getModel().put("result", holder);
            redirectAttributes.addFlashAttribute(EXCHANGE_HEADER_ERROR, WorkflowErrorType.INTERNAL_SERVER_ERROR);
        }

        return RequestUtil.getRedirectRefererUrl(request, "/claim");
    }

}
